/*
 * List adapter wrapper that answers every section query by forwarding it unchanged to the wrapped
 * adapter, which must also implement SectionIndexer.
 */
package com.elsavia.tjapp.customui.listcomponent;

import android.content.Context;
import android.widget.SectionIndexer;

class SectionIndexerWrapper extends BaseListAdapter implements SectionIndexer {
	final SectionIndexer indexer;

	SectionIndexerWrapper(Context context, ExtendedListAdapter adapter) {
		super(context, adapter);
		// The cast throws ClassCastException during construction if the adapter lacks
		// SectionIndexer.
		indexer = (SectionIndexer) adapter;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return indexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}
}
