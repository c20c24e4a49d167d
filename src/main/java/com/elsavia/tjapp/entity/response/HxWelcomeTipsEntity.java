/*
 * Response holding a greeting text and an int type for it. Both fields are reached only through
 * setters.
 */
package com.elsavia.tjapp.entity.response;

public class HxWelcomeTipsEntity extends BaseEntity {

    private int greetingTextType;

    private String greetingText;

    public void setGreetingTextType(int greetingTextType) {
        this.greetingTextType = greetingTextType;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }
}
