/*
 * Room entity for one habit in tbl_habits: a generated id, a position, a name, a colour kept as a
 * hex string and a Frequency, all reached through plain getters and setters.
 */
package com.teldanix.qhabits.habits.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A habit row. The columns must stay as MIGRATION_2_3 creates them.
 */
@Entity(tableName = "tbl_habits")
public class Habit implements Serializable {

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns a new row id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int position;
    private String name;
    private String hexColorStr;
    /**
     * Frequency is Serializable too, which Java serialization of the whole Habit requires.
     */
    private Frequency frequency;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHexColorStr() {
        return hexColorStr;
    }

    public void setHexColorStr(String hexColorStr) {
        this.hexColorStr = hexColorStr;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }
}
