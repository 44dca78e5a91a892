/*
 * Holds one mutable name string, which is null until setName is called.
 */
package in.ellaria.quizonline.data;

public class NamedValue {
    private String name;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
