/*
 * First selection step: lists the subjects and passes the chosen ones on to topic selection.
 * onCreateView sets up the list and buttons and starts a SubjectsLoader. The loader reads
 * quizType, hasValues and selectedExamIds from the arguments, fills subjects from the database and
 * installs a SubjectAdapter. Select all and deselect all change every subject's flag in the
 * adapter's list. Next gathers the selected ids and replaces this screen with a TopicsFragment on
 * the back stack. subjectAdapter stays null until the loader finishes, and the button handlers
 * cast it and use it.
 */
package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.adapter.SubjectAdapter;
import in.ellaria.quizonline.data.Subject;

public class SubjectsFragment extends Fragment implements View.OnClickListener {

    /**
     * Fields without access modifiers are package-private so that SubjectsLoader can assign them.
     */
    List subjects;
    RecyclerView subjectsList;
    /**
     * Declared as the base adapter type; the handlers cast it to SubjectAdapter to reach
     * getSubjects.
     */
    RecyclerView.Adapter subjectAdapter;
    ProgressDialog progressDialog;
    RecyclerView.LayoutManager layoutManager;

    private Button nextButton;
    private Button selectAllButton;
    private Button deselectAllButton;
    String quizType;
    /**
     * A boxed Boolean that stays null until SubjectsLoader assigns it from the arguments.
     */
    Boolean hasValues;
    /**
     * Stays null unless the arguments mark an "Examwise" quiz. Otherwise getAllSubjects receives
     * null.
     */
    ArrayList selectedExamIds = null;

    public SubjectsFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subjects, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_subjects));

        subjectsList = (RecyclerView) view.findViewById(R.id.subjects_recycler_view);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        subjectsList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        subjectsList.setLayoutManager(layoutManager);

        nextButton = (Button) view.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        selectAllButton = (Button) view.findViewById(R.id.btnSelectAll);
        selectAllButton.setOnClickListener(this);

        deselectAllButton = (Button) view.findViewById(R.id.btnDeSelectAll);
        deselectAllButton.setOnClickListener(this);

        // Load subjects in the background
        new SubjectsLoader(this).execute("UI");

        return view;
    }

    /**
     * Sets every subject in the adapter's list to selected, in place. notifyDataSetChanged runs
     * once per item; an empty list skips it but still shows the toast.
     */
    public void selectAllSubjects() {
        List<Subject> subjects = ((SubjectAdapter)subjectAdapter).getSubjects();
        for (int i = 0; i < subjects.size(); i++) {
            subjects.get(i).setSelected(true);
            subjectAdapter.notifyDataSetChanged();
        }
        Toast.makeText(getActivity(), "Selected All Subjects", Toast.LENGTH_SHORT).show();

    }

    /**
     * Mirrors selectAllSubjects, clearing every flag instead of setting it.
     */
    public void deselectAllSubjects() {
        List<Subject> subjects = ((SubjectAdapter)subjectAdapter).getSubjects();
        for (int i = 0; i < subjects.size(); i++) {
            subjects.get(i).setSelected(false);
            subjectAdapter.notifyDataSetChanged();
        }
        Toast.makeText(getActivity(), "DeSelected All Subjects", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnSelectAll:
                selectAllSubjects();
                break;
            case R.id.btnDeSelectAll:
                deselectAllSubjects();
                break;
            case R.id.btnNext:
                // Ids are gathered in the adapter's list order, one for each selected subject.
                ArrayList selectedIds = new ArrayList();
                List<Subject> subjects = ((SubjectAdapter)subjectAdapter).getSubjects();
                for (int i = 0; i < subjects.size(); i++) {
                    Subject subject = subjects.get(i);
                    if (subject.isSelected()) {
                        selectedIds.add(subject.getId());
                    }
                }
                // With zero selected subjects, a long toast asks for one and the screen stays as
                // it is.
                if (selectedIds.size() > 0) {
                    // For example, three selected subjects give the text "3 Subject(s) Selected".
                    Toast.makeText(v.getContext(), selectedIds.size() + " Subject(s) Selected", Toast.LENGTH_SHORT).show();

                    Fragment topicsFragment = new TopicsFragment();
                    if (topicsFragment != null) {
                        Bundle arg = new Bundle();
                        arg.putBoolean("hasValues", true);
                        // quizType is whatever SubjectsLoader read from this fragment's arguments,
                        // for example "Subjectwise" when MainActivity opened this screen.
                        arg.putString("QuizType", quizType);
                        arg.putIntegerArrayList("SelectedSubjects", selectedIds);
                        // Exam ids are added only for "Examwise". Other types leave the key out,
                        // so reading it later yields null.
                        if("Examwise".equals(quizType)) {
                            arg.putIntegerArrayList("SelectedExams", selectedExamIds);
                        }
                        topicsFragment.setArguments(arg);

                        android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                        fragmentTransaction.replace(R.id.container_body, topicsFragment);
                        // Added to the back stack so that back returns to the subject list, unlike
                        // drawer navigation in MainActivity.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        ((MainActivity) getActivity()).getSupportActionBar().show();
                    }

                } else {
                    Toast.makeText(v.getContext(), "Select A Subject!", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
