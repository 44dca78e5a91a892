package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bp;
import android.support.v7.widget.by;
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

/**
 * Lists subjects from the local database. Next passes the chosen subject ids on to TopicsFragment.
 */
public class SubjectsFragment extends Fragment implements View.OnClickListener {

    List subjects;
    RecyclerView subjectsList;
    bp subjectAdapter;
    ProgressDialog progressDialog;
    by layoutManager;

    private Button nextButton;
    private Button selectAllButton;
    private Button deselectAllButton;
    /**
     * Filled from the arguments by SubjectsLoader and forwarded unchanged on Next.
     */
    String quizType;
    Boolean hasValues;
    /**
     * Stays null unless the arguments mark an "Examwise" quiz. In that case getAllSubjects
     * receives null.
     */
    ArrayList selectedExamIds = null;

    public SubjectsFragment() {


    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subjects, container, false);
        ((MainActivity) h()).g().a(a(R.string.title_subjects));

        subjectsList = (RecyclerView) view.findViewById(R.id.subjects_recycler_view);
        subjectsList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(h());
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
     * Marks every subject in the adapter's own list as selected and refreshes the list.
     */
    public void selectAllSubjects() {
        List<Subject> subjects = ((SubjectAdapter)subjectAdapter).d();
        for (int i = 0; i < subjects.size(); i++) {
            subjects.get(i).setSelected(true);
            subjectAdapter.c();
        }
        Toast.makeText(h(), "Selected All Subjects", Toast.LENGTH_SHORT).show();

    }

    /**
     * Clears the selection flag on every subject in the adapter's list and refreshes it.
     */
    public void deselectAllSubjects() {
        List<Subject> subjects = ((SubjectAdapter)subjectAdapter).d();
        for (int i = 0; i < subjects.size(); i++) {
            subjects.get(i).setSelected(false);
            subjectAdapter.c();
        }
        Toast.makeText(h(), "DeSelected All Subjects", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void a(Activity activity) {
        super.a(activity);

    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }


    @Override
    public void b() {
        super.b();
    }

    /**
     * All three buttons share this listener and are told apart by view id.
     */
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
                // Collects the ids of selected subjects, in list order.
                ArrayList selectedIds = new ArrayList();
                List<Subject> subjects = ((SubjectAdapter)subjectAdapter).d();
                for (int i = 0; i < subjects.size(); i++) {
                    Subject subject = subjects.get(i);
                    if (subject.isSelected()) {
                        selectedIds.add(subject.getId());
                    }
                }
                // With nothing chosen, this screen stays and shows a warning.
                if (selectedIds.size() > 0) {
                    Toast.makeText(v.getContext(), selectedIds.size() + " Subject(s) Selected", Toast.LENGTH_SHORT).show();

                    Fragment topicsFragment = new TopicsFragment();
                    if (topicsFragment != null) {
                        // TopicsLoader reads these back: hasValues true, the quiz type received
                        // here, and the chosen subject ids.
                        Bundle arg = new Bundle();
                        arg.putBoolean("hasValues", true);
                        arg.putString("QuizType", quizType);
                        arg.putIntegerArrayList("SelectedSubjects", selectedIds);
                        // Exam ids are added only for Examwise quizzes. TopicsLoader reads only
                        // the subject ids from these arguments.
                        if(quizType == "Examwise") {
                            arg.putIntegerArrayList("SelectedExams", selectedExamIds);
                        }
                        topicsFragment.g(arg);

                        android.support.v4.app.af fragmentTransaction = h().f().a();
                        fragmentTransaction.a(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                        fragmentTransaction.a(R.id.container_body, topicsFragment);
                        fragmentTransaction.a((String) null);
                        fragmentTransaction.a();

                        ((MainActivity) h()).g().b();
                    }

                } else {
                    Toast.makeText(v.getContext(), "Select A Subject!", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
