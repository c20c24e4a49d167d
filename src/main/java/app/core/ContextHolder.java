/*
 * Builds a FileCopier from an Android Context, then sets the inherited appSettings to zero.
 */
package app.core;

import android.content.Context;

import app.files.FileCopier;

public class ContextHolder extends FileCopier
{
    public  ContextHolder(Context context)
    {
        super(context);
        appSettings=0;
    }
}
