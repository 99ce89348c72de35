/* Stand-in for the Matisse media picker (com.zhihu.matisse), which no registry here serves: written from the calls this app makes. */
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

/** The settings of the picker being opened (one picker at a time). */
public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean originalable;
    public ImageEngine imageEngine;

    private static SelectionSpec instance = new SelectionSpec();

    public static SelectionSpec getInstance() {
        return instance;
    }

    static SelectionSpec newInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
