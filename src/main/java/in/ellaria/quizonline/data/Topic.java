/*
 * Holds one topic row from getAllTopics: its ID, its name, and the count of its questions that
 * have text, plus a selection flag that starts false. Being Serializable, instances can be put
 * into a Bundle.
 */
package in.ellaria.quizonline.data;

import java.io.Serializable;

public class Topic implements Serializable {
    private String name;
    private int count, id;
    private boolean selected;

    public int getId() {
        return id;
    }
    public void setId(int id) { this.id = id; }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() { return count; }

    public boolean isSelected() { return selected; }
}
