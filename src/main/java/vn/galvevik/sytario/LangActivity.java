/*
 * Lists the three supported languages, each with a flag, and marks the current one with a check; a
 * choice is then applied app-wide. onCreate derives selectedIndex from the current language code
 * held in a string resource. The adapter reads the parallel arrays by row position and gives each
 * row a LanguageSelectListener. saveLanguageAndRestart stores the chosen code, updates the
 * application's resource configuration, finishes the task's activities and starts HomeActivity.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.home.HomeActivity;

import app.data.CityRepository;

import com.google.android.gms.tasks.OnFailureListener;

public class LangActivity
    extends BaseActivity
    implements OnFailureListener
{
    private LangActivity.LanguageAdapter adapter;
    private CityRepository languageStore;
    /**
     * The three arrays are parallel, so index 0, 1 and 2 describe the same language in each. They
     * must keep the same length and order, since getItemCount uses languageNames.length for all of
     * them.
     */
    private static final String[] languageNames = {"Ti\u1ebfng Vi\u1ec7t", "English", "\u1019\u103c\u1014\u103a\u1019\u102c"};
    static final String[] languageCodes = {"vi", "en", "my"};
    private static final int[] languageFlags = {2131231050, 2131231048, 2131231049};
    /**
     * Row of the current language, compared with each position while binding to place the check
     * mark.
     */
    int selectedIndex;

    /**
     * The steps run in order: the code is saved, then the application's resources take the
     * configuration of the context from inSavedLanguage, and only then are the old screens closed
     * and HomeActivity started.
     */
    static void saveLanguageAndRestart(LangActivity activity, String languageCode)
    {
        activity.languageStore.saveLanguage(languageCode);
        FastMamaApplication app = FastMamaApplication.getInstance();
        app.getResources().updateConfiguration(FastMamaApplication.inSavedLanguage(app).getResources().getConfiguration(), app.getResources().getDisplayMetrics());
        // finishAffinity closes this activity and those below it in the same task, so back from
        // the new HomeActivity does not return to screens built in the old language.
        androidx.core.app.ActivityCompat.finishAffinity(activity);
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(Exception exception)
    {
        // The toast uses the application context rather than this activity.
        Toast.makeText(
            FastMamaApplication.getInstance().getApplicationContext(),
            2131952139,
            Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558446);
        languageStore = new CityRepository(this);
        ToolBarHelper toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content));
        String toolbarTitle = getString(2131952326);
        toolBarHelper.setTitle(toolbarTitle);
        // Maps the code to a row in the order of languageCodes: "vi" gives 0, "my" gives 2, and
        // any other value, including "en", gives 1.
        String currentLangCode = getString(2131952245);
        String cmpVi = "vi";
        if (currentLangCode.equals(cmpVi))
        {
            selectedIndex = 0;
        }
        else
        {
            String cmpMy = "my";
            if (currentLangCode.equals(cmpMy))
            {
                selectedIndex = 2;
            }
            else
            {
                selectedIndex = 1;
            }
        }
        adapter = new LangActivity.LanguageAdapter();
        RecyclerView recyclerView = findViewById(2131362555);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    class LanguageAdapter extends RecyclerView.Adapter
    {
        final LangActivity activity = LangActivity.this;

        @Override
        public int getItemCount()
        {
            return LangActivity.languageNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            LangActivity.LanguageAdapter.LanguageViewHolder viewHolder = (LangActivity.LanguageAdapter.LanguageViewHolder) holder;
            // viewHolder.flagView - ImageView
            int flagRes = LangActivity.languageFlags[position];
            ImageView flagView = viewHolder.flagView;
            flagView.setImageResource(flagRes);
            // viewHolder.titleView - TextView
            String title = LangActivity.languageNames[position];
            TextView titleView = viewHolder.titleView;
            titleView.setText(title);
            // Unchecked rows use INVISIBLE rather than GONE, so every row keeps the same
            // layout.
            if (position == selectedIndex)
            {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.checkView.setVisibility(View.INVISIBLE);
            }
            // A new listener is made on every bind with the holder and the bound position, so a
            // recycled row never acts on the position it showed before.
            viewHolder.itemView.setOnClickListener(new LanguageSelectListener(viewHolder, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = getLayoutInflater();
            View itemView = inflater.inflate(2131558563, parent, false);
            return new LangActivity.LanguageAdapter.LanguageViewHolder(itemView);
        }

        class LanguageViewHolder extends RecyclerView.ViewHolder
        {
            ImageView flagView;
            TextView titleView;
            View checkView;
            final LanguageAdapter adapter = LanguageAdapter.this;

            LanguageViewHolder(View itemView)
            {
                super(itemView);
                titleView = itemView.findViewById(2131362737);
                checkView = itemView.findViewById(2131362979);
                flagView = itemView.findViewById(2131362235);
            }
        }
    }

}
