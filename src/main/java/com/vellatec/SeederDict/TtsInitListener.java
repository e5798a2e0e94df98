/*
 * Text-to-speech init callback with an empty body, so the init status is never acted on.
 */
package com.vellatec.SeederDict;

import android.speech.tts.TextToSpeech;

final class TtsInitListener implements TextToSpeech.OnInitListener
{
    final DictionaryActivityBase owner;
    
    TtsInitListener(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    public final void onInit(int status)
    {
    }
}
