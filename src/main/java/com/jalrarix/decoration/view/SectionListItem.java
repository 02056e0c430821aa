/*
 * Pairs any object with the name of the section it is grouped under, forming the rows of the
 * section list adapter.
 */
package com.jalrarix.decoration.view;

public class SectionListItem {
    public Object item;//加入分组的对象

    public String section;//加入分组的名称


    public SectionListItem(Object item, String section) {
        this.item = item;
        this.section = section;
    }

    public Object getItem() {
        return item;
    }

    public String getSection() {
        return section;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Delegates to the wrapped item, so item must be non-null here.
     */
    @Override
    public String toString() {

        return item.toString();
    }
}
