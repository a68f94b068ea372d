package com.zenbefen.android.factory.bean;

/**
 * A column (tab of the mixed list). A keyword turns the column into a title search; an outlink makes it a web page.
 */
public class TagBean implements Cloneable {
    private String id;
    private String name;
    private String keyword;
    private String indexpic;
    private String have_second_column;
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setHaveSecondColumn(String have_second_column) {
        this.have_second_column = have_second_column;
    }

    public String getOutlink() {
        return outlink;
    }

    @Override
    public TagBean clone() throws CloneNotSupportedException {
        return (TagBean) super.clone();
    }
}
