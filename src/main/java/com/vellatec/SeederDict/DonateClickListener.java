/*
 * Dialog button handler that records a donate press and opens an app store search for the app
 * through a market: URI.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class DonateClickListener implements DialogInterface.OnClickListener 
{
    final DictionaryActivityBase owner;
    
    DonateClickListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) 
    {
        this.owner.getStats().trackEvent("Press", "Donate", "Ok", 1);

        try 
        {
            String uriUrl = "market://search?q=SeederDict";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriUrl));
            owner.startActivity(intent);

        } catch (Exception e) 
        {
            Toast.makeText(this.owner, "No google play installed!", Toast.LENGTH_SHORT).show();
        }
    }
}
