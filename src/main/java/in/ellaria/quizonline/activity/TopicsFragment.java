/*
 * Second selection step: lists the topics for the subjects chosen earlier and passes the chosen
 * topics on to QuizSettingsFragment. onCreateView sets up the list and buttons and starts a
 * TopicsLoader. The loader reads quizType and selectedSubjectIds from the arguments and fills the
 * list through a TopicAdapter. Select all and deselect all change every topic's flag in the
 * adapter's list. Next gathers the selected topic ids and replaces this screen with
 * QuizSettingsFragment on the back stack. topicAdapter stays null until the loader finishes, and
 * the handlers cast it and use it.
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
import in.ellaria.quizonline.adapter.TopicAdapter;
import in.ellaria.quizonline.data.Topic;

public class TopicsFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-private fields, assigned by TopicsLoader on its background thread or in its UI
     * callback.
     */
    List topics;
    RecyclerView topicsList;
    RecyclerView.Adapter topicAdapter;
    ProgressDialog progressDialog;
    RecyclerView.LayoutManager layoutManager;
    private Button nextButton;
    private Button selectAllButton;
    private Button deselectAllButton;
    String quizType;
    Boolean hasValues;
    /**
     * Filled from the "SelectedSubjects" argument and forwarded unchanged when Next is pressed.
     */
    ArrayList selectedSubjectIds = null;
    /**
     * Rebuilt on every Next press, even when no topic is selected. It is not put into the
     * arguments for QuizSettingsFragment.
     */
    ArrayList defaultExamIds = null;

    public TopicsFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_topics));

        topicsList = (RecyclerView) view.findViewById(R.id.topics_recycler_view);
        topicsList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        topicsList.setLayoutManager(layoutManager);

        nextButton = (Button) view.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        selectAllButton = (Button) view.findViewById(R.id.btnSelectAll);
        selectAllButton.setOnClickListener(this);

        deselectAllButton = (Button) view.findViewById(R.id.btnDeSelectAll);
        deselectAllButton.setOnClickListener(this);

        // Load topics in the background
        new TopicsLoader(this).execute("UI");

        return view;
    }

    /**
     * Sets every topic in the adapter's list to selected, in place. notifyDataSetChanged runs once
     * per item; an empty list still shows the toast.
     */
    public void selectAllTopics() {
        List<Topic> topics = ((TopicAdapter) topicAdapter).getTopics();

        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).setSelected(true);
            topicAdapter.notifyDataSetChanged();
        }

        Toast.makeText(getActivity(), "Selected All Topics", Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors selectAllTopics, clearing every flag instead of setting it.
     */
    public void deselectAllTopics() {
        List<Topic> topics = ((TopicAdapter)topicAdapter).getTopics();
        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).setSelected(false);
            topicAdapter.notifyDataSetChanged();
        }
        Toast.makeText(getActivity(), "DeSelected All Topics", Toast.LENGTH_SHORT).show();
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
                selectAllTopics();
                break;
            case R.id.btnDeSelectAll:
                deselectAllTopics();
                break;
            case R.id.btnNext:
                // Ids are gathered in the adapter's list order, one for each selected topic.
                ArrayList selectedIds = new ArrayList();

                List<Topic> topics = ((TopicAdapter)topicAdapter).getTopics();
                for (int i = 0; i < topics.size(); i++) {
                    Topic topic = topics.get(i);
                    if (topic.isSelected()) {
                        selectedIds.add(topic.getId());
                    }
                }
                defaultExamIds = new ArrayList();
                defaultExamIds.add(1);

                // With zero selected topics, a long toast asks for one and the screen stays as it
                // is.
                if (selectedIds.size() > 0) {
                    Toast.makeText(v.getContext(), selectedIds.size() + " Topic(s) Selected", Toast.LENGTH_SHORT).show();

                    Fragment quizSettingsFragment = new QuizSettingsFragment();
                    if (quizSettingsFragment != null) {
                        Bundle arg = new Bundle();
                        arg.putBoolean("hasValues", true);
                        arg.putString("QuizType", quizType);
                        // Passes subject ids from this fragment's own arguments along with the new
                        // topic ids. "SelectedExams" is not set here, so QuizSettingsLoader reads
                        // null for it.
                        arg.putIntegerArrayList("SelectedSubjects", selectedSubjectIds);
                        arg.putIntegerArrayList("SelectedTopics", selectedIds);
                        quizSettingsFragment.setArguments(arg);

                        android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                        fragmentTransaction.replace(R.id.container_body, quizSettingsFragment);
                        // Added to the back stack so that back returns to the topic list.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        ((MainActivity) getActivity()).getSupportActionBar().show();
                    }
                } else {
                    Toast.makeText(v.getContext(), "Select A Topic!", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
