/*
 * Gives typed, final references to the views of the music layout, so callers can reach each
 * control without looking it up by id. The entry points are the static inflate and bind methods.
 * They go through DataBindingUtil or ViewDataBinding with R.layout.music, and the concrete binding
 * they return fills every field once through the protected constructor. The views form ten
 * numbered channels, each with a frequency button, a Q button, a gain label, a vertical seek bar
 * and an enclosing layout. Shared parameter, mode and tone controls sit alongside them.
 */
package com.qualera.dsp3000.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.VerticalSeekBar;

/**
 * Abstract so that MusicBindingImpl can do the view lookup. Outside code sees only these fields
 * and the static factory methods.
 */
public abstract class MusicBinding extends ViewDataBinding {
  /**
   * Channel frequency buttons, numbered 1 to 10. Fields and parameters list channel 10 right after
   * channel 1 because they are ordered as text, not by channel number.
   */
  @NonNull
  public final Button btnChFreq1;

  @NonNull
  public final Button btnChFreq10;

  @NonNull
  public final Button btnChFreq2;

  @NonNull
  public final Button btnChFreq3;

  @NonNull
  public final Button btnChFreq4;

  @NonNull
  public final Button btnChFreq5;

  @NonNull
  public final Button btnChFreq6;

  @NonNull
  public final Button btnChFreq7;

  @NonNull
  public final Button btnChFreq8;

  @NonNull
  public final Button btnChFreq9;

  /**
   * Channel Q buttons, one per channel, in the same 1, 10, 2 … order as the frequency buttons.
   */
  @NonNull
  public final Button btnChQ1;

  @NonNull
  public final Button btnChQ10;

  @NonNull
  public final Button btnChQ2;

  @NonNull
  public final Button btnChQ3;

  @NonNull
  public final Button btnChQ4;

  @NonNull
  public final Button btnChQ5;

  @NonNull
  public final Button btnChQ6;

  @NonNull
  public final Button btnChQ7;

  @NonNull
  public final Button btnChQ8;

  @NonNull
  public final Button btnChQ9;

  @NonNull
  public final Button btnParmAdd;

  @NonNull
  public final Button btnParmSub;

  @NonNull
  public final LinearLayout layoutTrackBottom;

  @NonNull
  public final LinearLayout layoutTrackSeekbar1;

  @NonNull
  public final LinearLayout layoutTrackSeekbar10;

  @NonNull
  public final LinearLayout layoutTrackSeekbar2;

  @NonNull
  public final LinearLayout layoutTrackSeekbar3;

  @NonNull
  public final LinearLayout layoutTrackSeekbar4;

  @NonNull
  public final LinearLayout layoutTrackSeekbar5;

  @NonNull
  public final LinearLayout layoutTrackSeekbar6;

  @NonNull
  public final LinearLayout layoutTrackSeekbar7;

  @NonNull
  public final LinearLayout layoutTrackSeekbar8;

  @NonNull
  public final LinearLayout layoutTrackSeekbar9;

  @NonNull
  public final LinearLayout musicChangeLay;

  @NonNull
  public final TextView musicChangetone;

  @NonNull
  public final LinearLayout musicKeyLay;

  @NonNull
  public final Button musicMode1;

  @NonNull
  public final Button musicMode2;

  @NonNull
  public final Button musicMode3;

  @NonNull
  public final LinearLayout musicSeekLay;

  @NonNull
  public final RelativeLayout musicSeekbarLay;

  @NonNull
  public final RelativeLayout musicSelectLay;

  /**
   * Typed as the project's own VerticalSeekBar, so the layout must declare that class for these
   * views, or the cast that fills the field fails.
   */
  @NonNull
  public final VerticalSeekBar trackSeekbar1;

  @NonNull
  public final VerticalSeekBar trackSeekbar10;

  @NonNull
  public final VerticalSeekBar trackSeekbar2;

  @NonNull
  public final VerticalSeekBar trackSeekbar3;

  @NonNull
  public final VerticalSeekBar trackSeekbar4;

  @NonNull
  public final VerticalSeekBar trackSeekbar5;

  @NonNull
  public final VerticalSeekBar trackSeekbar6;

  @NonNull
  public final VerticalSeekBar trackSeekbar7;

  @NonNull
  public final VerticalSeekBar trackSeekbar8;

  @NonNull
  public final VerticalSeekBar trackSeekbar9;

  /**
   * Gain labels, one per channel, again ordered 1, 10, 2 … as text.
   */
  @NonNull
  public final TextView tvChGain1;

  @NonNull
  public final TextView tvChGain10;

  @NonNull
  public final TextView tvChGain2;

  @NonNull
  public final TextView tvChGain3;

  @NonNull
  public final TextView tvChGain4;

  @NonNull
  public final TextView tvChGain5;

  @NonNull
  public final TextView tvChGain6;

  @NonNull
  public final TextView tvChGain7;

  @NonNull
  public final TextView tvChGain8;

  @NonNull
  public final TextView tvChGain9;

  @NonNull
  public final TextView tvParm;

  @NonNull
  public final TextView tvParmTitle;

  /**
   * Stores each view exactly as passed. Arguments are matched only by position, and most
   * neighbouring parameters share a type, so a reordering would still compile but would wire, for
   * example, the channel 10 button into btnChFreq2.
   */
  protected MusicBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnChFreq1, Button btnChFreq10, Button btnChFreq2, Button btnChFreq3, Button btnChFreq4,
      Button btnChFreq5, Button btnChFreq6, Button btnChFreq7, Button btnChFreq8, Button btnChFreq9,
      Button btnChQ1, Button btnChQ10, Button btnChQ2, Button btnChQ3, Button btnChQ4, Button btnChQ5,
      Button btnChQ6, Button btnChQ7, Button btnChQ8, Button btnChQ9, Button btnParmAdd, Button btnParmSub,
      LinearLayout layoutTrackBottom, LinearLayout layoutTrackSeekbar1, LinearLayout layoutTrackSeekbar10,
      LinearLayout layoutTrackSeekbar2, LinearLayout layoutTrackSeekbar3, LinearLayout layoutTrackSeekbar4,
      LinearLayout layoutTrackSeekbar5, LinearLayout layoutTrackSeekbar6, LinearLayout layoutTrackSeekbar7,
      LinearLayout layoutTrackSeekbar8, LinearLayout layoutTrackSeekbar9, LinearLayout musicChangeLay,
      TextView musicChangetone, LinearLayout musicKeyLay, Button musicMode1, Button musicMode2, Button musicMode3,
      LinearLayout musicSeekLay, RelativeLayout musicSeekbarLay, RelativeLayout musicSelectLay,
      VerticalSeekBar trackSeekbar1, VerticalSeekBar trackSeekbar10, VerticalSeekBar trackSeekbar2,
      VerticalSeekBar trackSeekbar3, VerticalSeekBar trackSeekbar4, VerticalSeekBar trackSeekbar5,
      VerticalSeekBar trackSeekbar6, VerticalSeekBar trackSeekbar7, VerticalSeekBar trackSeekbar8,
      VerticalSeekBar trackSeekbar9, TextView tvChGain1, TextView tvChGain10, TextView tvChGain2,
      TextView tvChGain3, TextView tvChGain4, TextView tvChGain5, TextView tvChGain6, TextView tvChGain7,
      TextView tvChGain8, TextView tvChGain9, TextView tvParm, TextView tvParmTitle) {
    // The third argument is the number of observable local fields the base class tracks;
    // MusicBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChFreq1 = btnChFreq1;
    this.btnChFreq10 = btnChFreq10;
    this.btnChFreq2 = btnChFreq2;
    this.btnChFreq3 = btnChFreq3;
    this.btnChFreq4 = btnChFreq4;
    this.btnChFreq5 = btnChFreq5;
    this.btnChFreq6 = btnChFreq6;
    this.btnChFreq7 = btnChFreq7;
    this.btnChFreq8 = btnChFreq8;
    this.btnChFreq9 = btnChFreq9;
    this.btnChQ1 = btnChQ1;
    this.btnChQ10 = btnChQ10;
    this.btnChQ2 = btnChQ2;
    this.btnChQ3 = btnChQ3;
    this.btnChQ4 = btnChQ4;
    this.btnChQ5 = btnChQ5;
    this.btnChQ6 = btnChQ6;
    this.btnChQ7 = btnChQ7;
    this.btnChQ8 = btnChQ8;
    this.btnChQ9 = btnChQ9;
    this.btnParmAdd = btnParmAdd;
    this.btnParmSub = btnParmSub;
    this.layoutTrackBottom = layoutTrackBottom;
    this.layoutTrackSeekbar1 = layoutTrackSeekbar1;
    this.layoutTrackSeekbar10 = layoutTrackSeekbar10;
    this.layoutTrackSeekbar2 = layoutTrackSeekbar2;
    this.layoutTrackSeekbar3 = layoutTrackSeekbar3;
    this.layoutTrackSeekbar4 = layoutTrackSeekbar4;
    this.layoutTrackSeekbar5 = layoutTrackSeekbar5;
    this.layoutTrackSeekbar6 = layoutTrackSeekbar6;
    this.layoutTrackSeekbar7 = layoutTrackSeekbar7;
    this.layoutTrackSeekbar8 = layoutTrackSeekbar8;
    this.layoutTrackSeekbar9 = layoutTrackSeekbar9;
    this.musicChangeLay = musicChangeLay;
    this.musicChangetone = musicChangetone;
    this.musicKeyLay = musicKeyLay;
    this.musicMode1 = musicMode1;
    this.musicMode2 = musicMode2;
    this.musicMode3 = musicMode3;
    this.musicSeekLay = musicSeekLay;
    this.musicSeekbarLay = musicSeekbarLay;
    this.musicSelectLay = musicSelectLay;
    this.trackSeekbar1 = trackSeekbar1;
    this.trackSeekbar10 = trackSeekbar10;
    this.trackSeekbar2 = trackSeekbar2;
    this.trackSeekbar3 = trackSeekbar3;
    this.trackSeekbar4 = trackSeekbar4;
    this.trackSeekbar5 = trackSeekbar5;
    this.trackSeekbar6 = trackSeekbar6;
    this.trackSeekbar7 = trackSeekbar7;
    this.trackSeekbar8 = trackSeekbar8;
    this.trackSeekbar9 = trackSeekbar9;
    this.tvChGain1 = tvChGain1;
    this.tvChGain10 = tvChGain10;
    this.tvChGain2 = tvChGain2;
    this.tvChGain3 = tvChGain3;
    this.tvChGain4 = tvChGain4;
    this.tvChGain5 = tvChGain5;
    this.tvChGain6 = tvChGain6;
    this.tvChGain7 = tvChGain7;
    this.tvChGain8 = tvChGain8;
    this.tvChGain9 = tvChGain9;
    this.tvParm = tvParm;
    this.tvParmTitle = tvParmTitle;
  }

  /**
   * Same as the four-argument overload with DataBindingUtil.getDefaultComponent() as the binding
   * component.
   */
  @NonNull
  public static MusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.music and casts the result. As with LayoutInflater, root supplies layout
   * parameters and, when attachToRoot is true, also receives the new view as a child.
   */
  @NonNull
  public static MusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (MusicBinding)DataBindingUtil.inflate(inflater, R.layout.music, root, attachToRoot, bindingComponent);
  }

  /**
   * Same as the two-argument overload with the default binding component.
   */
  @NonNull
  public static MusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the returned root view is detached and
   * has no parent layout parameters until the caller adds it somewhere.
   */
  @NonNull
  public static MusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (MusicBinding)DataBindingUtil.inflate(inflater, R.layout.music, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from R.layout.music; uses the default binding component.
   */
  public static MusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id to ViewDataBinding's static bind, which picks the binding class for that
   * layout. The cast assumes the view really is the root of R.layout.music.
   */
  public static MusicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (MusicBinding)bind(bindingComponent, view, R.layout.music);
  }
}
