/*
 * Builds the concrete binding for the music layout. A static table gives each view id a slot
 * number, mapBindings walks the inflated view tree into a 66-slot array, and the constructor hands
 * the slots to MusicBinding by position. The layout binds no variables or expressions, so the
 * rebinding methods only set, test and clear a dirty flag. Construction ends with setRootTag and
 * invalidateAll, which link the root to this binding and schedule a first pass.
 */
package com.qualera.dsp3000.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.qualera.dsp3000.R;

public class MusicBindingImpl extends MusicBinding  {

    /**
     * Null because the music layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here; the
     * constructor reads those two views from their slots directly.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 2 to 65 without gaps, which is why the constructor asks mapBindings for
        // 66 entries. A new view with an id needs the next free slot and a count raised to match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.music_seekbar_lay, 2);
        sViewsWithIds.put(R.id.music_seek_lay, 3);
        sViewsWithIds.put(R.id.layout_track_seekbar_1, 4);
        sViewsWithIds.put(R.id.tv_ch_gain1, 5);
        sViewsWithIds.put(R.id.track_seekbar1, 6);
        sViewsWithIds.put(R.id.btn_ch_freq1, 7);
        sViewsWithIds.put(R.id.btn_ch_q1, 8);
        sViewsWithIds.put(R.id.layout_track_seekbar_2, 9);
        sViewsWithIds.put(R.id.tv_ch_gain2, 10);
        sViewsWithIds.put(R.id.track_seekbar2, 11);
        sViewsWithIds.put(R.id.btn_ch_freq2, 12);
        sViewsWithIds.put(R.id.btn_ch_q2, 13);
        sViewsWithIds.put(R.id.layout_track_seekbar_3, 14);
        sViewsWithIds.put(R.id.tv_ch_gain3, 15);
        sViewsWithIds.put(R.id.track_seekbar3, 16);
        sViewsWithIds.put(R.id.btn_ch_freq3, 17);
        sViewsWithIds.put(R.id.btn_ch_q3, 18);
        sViewsWithIds.put(R.id.layout_track_seekbar_4, 19);
        sViewsWithIds.put(R.id.tv_ch_gain4, 20);
        sViewsWithIds.put(R.id.track_seekbar4, 21);
        sViewsWithIds.put(R.id.btn_ch_freq4, 22);
        sViewsWithIds.put(R.id.btn_ch_q4, 23);
        sViewsWithIds.put(R.id.layout_track_seekbar_5, 24);
        sViewsWithIds.put(R.id.tv_ch_gain5, 25);
        sViewsWithIds.put(R.id.track_seekbar5, 26);
        sViewsWithIds.put(R.id.btn_ch_freq5, 27);
        sViewsWithIds.put(R.id.btn_ch_q5, 28);
        sViewsWithIds.put(R.id.layout_track_seekbar_6, 29);
        sViewsWithIds.put(R.id.tv_ch_gain6, 30);
        sViewsWithIds.put(R.id.track_seekbar6, 31);
        sViewsWithIds.put(R.id.btn_ch_freq6, 32);
        sViewsWithIds.put(R.id.btn_ch_q6, 33);
        sViewsWithIds.put(R.id.layout_track_seekbar_7, 34);
        sViewsWithIds.put(R.id.tv_ch_gain7, 35);
        sViewsWithIds.put(R.id.track_seekbar7, 36);
        sViewsWithIds.put(R.id.btn_ch_freq7, 37);
        sViewsWithIds.put(R.id.btn_ch_q7, 38);
        sViewsWithIds.put(R.id.layout_track_seekbar_8, 39);
        sViewsWithIds.put(R.id.tv_ch_gain8, 40);
        sViewsWithIds.put(R.id.track_seekbar8, 41);
        sViewsWithIds.put(R.id.btn_ch_freq8, 42);
        sViewsWithIds.put(R.id.btn_ch_q8, 43);
        sViewsWithIds.put(R.id.layout_track_seekbar_9, 44);
        sViewsWithIds.put(R.id.tv_ch_gain9, 45);
        sViewsWithIds.put(R.id.track_seekbar9, 46);
        sViewsWithIds.put(R.id.btn_ch_freq9, 47);
        sViewsWithIds.put(R.id.btn_ch_q9, 48);
        sViewsWithIds.put(R.id.layout_track_seekbar_10, 49);
        sViewsWithIds.put(R.id.tv_ch_gain10, 50);
        sViewsWithIds.put(R.id.track_seekbar10, 51);
        sViewsWithIds.put(R.id.btn_ch_freq10, 52);
        sViewsWithIds.put(R.id.btn_ch_q10, 53);
        sViewsWithIds.put(R.id.music_change_lay, 54);
        sViewsWithIds.put(R.id.layout_track_bottom, 55);
        sViewsWithIds.put(R.id.tv_parm_title, 56);
        sViewsWithIds.put(R.id.btn_parm_sub, 57);
        sViewsWithIds.put(R.id.tv_parm, 58);
        sViewsWithIds.put(R.id.btn_parm_add, 59);
        sViewsWithIds.put(R.id.music_select_lay, 60);
        sViewsWithIds.put(R.id.music_changetone, 61);
        sViewsWithIds.put(R.id.music_key_lay, 62);
        sViewsWithIds.put(R.id.music_mode1, 63);
        sViewsWithIds.put(R.id.music_mode2, 64);
        sViewsWithIds.put(R.id.music_mode3, 65);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * LinearLayout taken from slot 1; it is held only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Runs mapBindings inside the this(...) call, because a Java constructor cannot do any work
     * before delegating to another constructor.
     */
    public MusicBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    private MusicBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must agree with the slot table. For example, btnChFreq1 comes from slot 7
        // because sViewsWithIds maps R.id.btn_ch_freq1 to 7, and btnChFreq10 comes from slot 52.
        // The 0 means there are no observable local fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[52]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[53]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[48]
            , (android.widget.Button) bindings[59]
            , (android.widget.Button) bindings[57]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.TextView) bindings[61]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.Button) bindings[63]
            , (android.widget.Button) bindings[64]
            , (android.widget.Button) bindings[65]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[60]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[6]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[51]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[11]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[16]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[21]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[26]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[31]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[36]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[41]
            , (com.qualera.dsp3000.bar.VerticalSeekBar) bindings[46]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[56]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag these views carried from the layout; from here on they are reached
        // through their fields, not through the tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root view, so DataBindingUtil.getBinding can return it for
        // that view.
        setRootTag(root);
        // Schedules the first binding pass, replacing the all-ones initial flags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized on this, the same lock hasPendingBindings and executeBindings take, so
        // setting the flags and reading and clearing them never interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still owed. Once executeBindings has cleared the
            // flags, this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored, yet the method reports true for every
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable local fields there is nothing to react to, so no change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the flags and clears them under the lock. With no bound expressions,
        // nothing further is done with the copied value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
