/*
 * Turns a list of NamedValue entries into drawer rows, writing each entry's name into the row
 * layout's title view; the row count follows the list's size.
 */
package in.ellaria.quizonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.data.NamedValue;

/**
 * Shows one drawer row per label. Taps are handled by the RecyclerTouchListener on the list.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.RowHolder> {

    private final LayoutInflater inflater;
    /**
     * The caller's list itself is kept, so onBindViewHolder and getItemCount read whatever it
     * holds at the time they run.
     */
    private final List<NamedValue> items;

    public DrawerAdapter(Context context, List<NamedValue> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new RowHolder(inflater.inflate(R.layout.nav_drawer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;

        RowHolder(View view) {
            super(view);
            // Looked up once per row view, so rebinding only sets text.
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
