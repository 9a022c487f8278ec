/*
 * Checks both ways of getting the generated MusicBinding for the music layout. inflate must build
 * the layout and expose its views as fields named after their ids. bind over a view that is
 * already inflated must return fields holding those same views.
 */
package com.qualera.dsp3000.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.qualera.dsp3000.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MusicBindingTest {

    @Test
    public void inflateAndBindHandTheLayoutsViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        MusicBinding inflated = MusicBinding.inflate(inflater);
        assertEquals(R.id.btn_ch_freq10, inflated.btnChFreq10.getId());

        View view = inflater.inflate(R.layout.music, null);
        MusicBinding bound = MusicBinding.bind(view);
        // assertSame rather than equality: bind must hand back the existing view, not a new one.
        assertSame(view.findViewById(R.id.track_seekbar1), bound.trackSeekbar1);
    }
}
