/*
 * Click handler for the voice button: it records the press, then passes the owning activity to
 * SpeechHelper to start voice recognition.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class ReconSpeechListener implements View.OnClickListener 
{
    final DictionaryActivityBase owner;
    
    ReconSpeechListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) 
    {
        this.owner.getStats().trackEvent("Press", "ReconSpeech", "Button", 1);
        SpeechHelper.startVoiceRecognition(owner);
    }
}
