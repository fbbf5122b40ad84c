/*
 * Gives the bottom list dialog a subclass and a Builder whose chained setters keep returning this
 * Builder type, so a chain ends in a BottomDialogFragment.
 */
package com.iflytek.icola.lib_base.views;

import android.view.View;

/**
 * The bottom dialog under the name its callers use: a {@link BottomDialogListFragment} whose
 * builder gives a BottomDialogFragment.
 */
public class BottomDialogFragment extends BottomDialogListFragment {

    public static class Builder extends BottomDialogListFragment.Builder {
        @Override
        public Builder setView(View customView) {
            super.setView(customView);
            return this;
        }

        @Override
        public Builder setDialogTitle(CharSequence title) {
            super.setDialogTitle(title);
            return this;
        }

        @Override
        public Builder addDialogItem(BottomDialogListFragment.DialogItem item) {
            super.addDialogItem(item);
            return this;
        }

        @Override
        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            super.setBackgroundDimEnabled(backgroundDimEnabled);
            return this;
        }

        @Override
        public BottomDialogFragment build() {
            BottomDialogFragment fragment = new BottomDialogFragment();
            // newInstance packs the builder's values into arguments, which are set on the subclass
            // instance; the parent-class fragment made to carry them is not kept.
            fragment.setArguments(BottomDialogListFragment.newInstance(this).getArguments());
            return fragment;
        }
    }
}
