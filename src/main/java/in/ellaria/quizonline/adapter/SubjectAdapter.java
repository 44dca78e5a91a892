/*
 * Binds Subject entries to selectable rows and writes each check-box change straight back into the
 * Subject, so the list from getSubjects carries the user's choices. RowHolder inflates the row,
 * fills it in bind and turns a tap anywhere on the row into a check-box toggle, which reaches the
 * same listener.
 */
package in.ellaria.quizonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.data.Subject;

/**
 * Shows each subject with its question count. A tap on the row or its check box selects or
 * unselects the subject; getSubjects() returns the list that holds the selection.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.RowHolder> {

    private final List<Subject> subjects;

    /**
     * The list arrives as a raw type; its elements are read as Subject when rows are bound.
     */
    public SubjectAdapter(List subjects) {
        this.subjects = subjects;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Subject subject = subjects.get(position);
        // A fresh listener per bind captures the Subject at this position, so a recycled row
        // updates the subject it now shows.
        holder.bind(subject.getName(), subject.getCount(), subject.isSelected(), new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                subject.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    /**
     * One selectable row: check box, name and count. Shared with TopicAdapter.
     */
    static class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CheckBox selected;
        final TextView name;
        final TextView count;

        RowHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.selectable_row, parent, false));
            selected = (CheckBox) itemView.findViewById(R.id.cb_selected);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            itemView.setOnClickListener(this);
        }

        void bind(String rowName, int rowCount, boolean isSelected, CompoundButton.OnCheckedChangeListener listener) {
            name.setText(rowName);
            count.setText(String.valueOf(rowCount));
            // The old listener is removed before setChecked; otherwise setting the state of a
            // recycled row would fire the previous subject's listener and overwrite that subject's
            // selection.
            selected.setOnCheckedChangeListener(null);
            selected.setChecked(isSelected);
            selected.setOnCheckedChangeListener(listener);
        }

        public void onClick(View view) {
            // toggle changes the check state, which calls the listener set in bind.
            selected.toggle();
        }
    }
}
