package in.ellaria.quizonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import in.ellaria.quizonline.data.Topic;

/**
 * Shows each topic with its question count, in SubjectAdapter's rows. A tap on the row or its check
 * box selects or unselects the topic; getTopics() returns the list that holds the selection.
 */
public class TopicAdapter extends RecyclerView.Adapter<SubjectAdapter.RowHolder> {

    private final List<Topic> topics;

    public TopicAdapter(List topics) {
        this.topics = topics;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    @Override
    public SubjectAdapter.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectAdapter.RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(SubjectAdapter.RowHolder holder, int position) {
        final Topic topic = topics.get(position);
        holder.bind(topic.getName(), topic.getCount(), topic.isSelected(), new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                topic.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
