/*
 * Holds a flag, a text value and an int size; size stays 0 except with the three-argument
 * constructor.
 */
package app.pelvivex.http.entity;

public class PrintElement {
    public String flag;
    public String value;
    public int size;
    public PrintElement() {

    }
    public PrintElement(String f) {
        flag = f;
        value = "";
    }
    /**
     * Stores v as decimal text, so 12 becomes "12".
     */
    public PrintElement(String f, int v) {
        flag = f;
        value = Integer.toString(v);
    }
    public PrintElement(String f, String v) {
        flag = f;
        value = v;
    }
    public PrintElement(String f, String v, int s) {
        flag = f;
        value = v;
        size = s;
    }
}
