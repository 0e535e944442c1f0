/*
 * Holds one area record as five strings: an id, a name, a city id, a code and a sort value. The
 * @Table annotation maps the class to a table named Area through the xutils db layer.
 */
package com.mivatia.model.personinfo.base;

import com.mivatia.base.EntityBase;
import com.mivatia.xutils.db.annotation.Table;

@Table(name = "Area")
public class Area extends EntityBase {

    /**
     * Java serialization reads this value. If it changes, objects written with the old value no
     * longer deserialize.
     */
    private static final long serialVersionUID = 1599521524956990589L;

    public Area() {
    }

    /**
     * Argument order is id, name, city id, code, sort. All five are Strings, so swapping two still
     * compiles.
     */
    public Area(String aId,String aName,String aCityId,String aCode,String aSort) {
        this.aId = aId;
        this.aName = aName;
        this.aCityId = aCityId;
        this.aCode = aCode;
        this.aSort = aSort;
    }

    private String aId;
    private String aName;
    private String aCityId;
    private String aCode;
    /**
     * The sort value is text, so comparing it as a string puts "10" before "9". Parse it first to
     * get numeric order.
     */
    private String aSort;

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getaCityId() {
        return aCityId;
    }

    public void setaCityId(String aCityId) {
        this.aCityId = aCityId;
    }

    public String getaCode() {
        return aCode;
    }

    public void setaCode(String aCode) {
        this.aCode = aCode;
    }

    public String getaSort() {
        return aSort;
    }

    public void setaSort(String aSort) {
        this.aSort = aSort;
    }
}
