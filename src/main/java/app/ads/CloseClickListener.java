/*
 * Forwards a close-button click to the AdManager listener's onAdClosed, without removing any view
 * itself.
 */
package app.ads;

import android.view.View;

class CloseClickListener
    implements android.view.View.OnClickListener
{

    final AdManager manager;

    CloseClickListener(AdManager manager)
    {
        this.manager = manager;
    }

    public void onClick(View view)
    {
        manager.listener.onAdClosed();
    }
}
