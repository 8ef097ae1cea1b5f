/*
 * A dialog with a header, a message and two buttons from R.layout.message_dialog. Every setter and
 * onCreate first call ensureInflated, which sets up the layout only once. Because of that, setters
 * work before show and in any order. Until a caller replaces their listeners, btOk and btClose
 * both just dismiss.
 */
package vn.galvevik.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import vn.galvevik.sytario.R;

public class MessageDialog extends Dialog
{
    /**
     * Set to true before the layout work, so any later ensureInflated call returns at once.
     */
    private boolean initialized = false;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void ensureInflated() {
        if (initialized) {
            return;
        }

        initialized = true;

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    
        setContentView(R.layout.message_dialog);

        findViewById(R.id.btOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    
        // A transparent window background lets only the layout's own drawn background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
    }

    public void setMessage(String message)
    {
        ensureInflated();

        ((TextView) findViewById(R.id.tvMessage)).setText(message);
    }

    /**
     * true makes the dialog cancelable, shows llActions and resets btOk to dismiss, but leaves
     * btOk's own visibility as it was. false makes the dialog non-cancelable and hides both
     * llActions and btOk.
     */
    public void setDismissible(boolean dismissible)
    {
        ensureInflated();

        var button = (Button) findViewById(R.id.btOk);
        var actionContainer = findViewById(R.id.llActions);

        if (dismissible) {
            setCancelable(true);
            actionContainer.setVisibility(View.VISIBLE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        else {
            setCancelable(false);
            actionContainer.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener hides btOk and the llActions row. A non-null listener replaces the default
     * dismiss, so it must close the dialog itself if closing is wanted.
     */
    public void setPrimaryButtonListener(View.OnClickListener listener)
    {
        ensureInflated();
        if (listener == null)
        {
            ((Button) findViewById(R.id.btOk)).setVisibility(View.GONE);
            findViewById(R.id.llActions).setVisibility(View.GONE);
           
        }
        else
        {
            ((Button) findViewById(R.id.btOk)).setOnClickListener(listener);
        }
    }

    /**
     * Replaces btClose's default dismiss, so the new listener takes over closing.
     */
    public void setSecondaryButtonListener(View.OnClickListener listener)
    {
        ensureInflated();
        ((Button) findViewById(R.id.btClose)).setOnClickListener(listener);
    }

    public void setPrimaryButtonText(String value)
    {
        ensureInflated();

        ((Button) findViewById(R.id.btOk)).setText(value);
    }

    public void setSecondaryButtonText(String value)
    {
        ensureInflated();
        ((Button) findViewById(R.id.btClose)).setText(value);
    }

    public void setHeaderText(String headerText)
    {
        ensureInflated();
        ((TextView) findViewById(R.id.tvHeader)).setText(headerText);
    }

    @Override
    protected void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);
        // Covers a dialog shown before any setter was called.
        ensureInflated();
    }

}
