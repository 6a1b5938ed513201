/*
 * Bean pairing an int treeid with a treename and an int rule. All three are plain values with no
 * checks, so nothing here keeps treeid inside 1-5.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Tree implements Serializable {

    private int treeid; // 树ID 1-5
    private String treename; // 树名称
    private int rule; // 所需累计丰宝

    public Tree() {

    }

    public int getTreeid() {
        return treeid;
    }

    public void setTreeid(int treeid) {
        this.treeid = treeid;
    }

    public String getTreename() {
        return treename;
    }

    public void setTreename(String treename) {
        this.treename = treename;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }
}
