/*
 * The section dashboard. After the base class has set the theme and layout, onCreate titles the
 * action bar and fills the recycler with one tile per entry of getActivityClasses(). A tile's
 * adapter position is the section's index in that array, which is what MenuHandler.openSection
 * expects when the tile is tapped.
 */
package com.mivorio.dev732067.app812096;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections, getActivityClasses(), one tile each, in a column grid; a tap opens
 * that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Columns meant for the reference width; DashboardTest expects 2 in portrait and 3 on a 1080
     * by 720 dp landscape screen.
     */
    private static final int BASE_SPAN_COUNT = 2;

    protected DetachingRecyclerView recyclerView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // The layout must hold a DetachingRecyclerView under this id or the cast fails;
        // super.onCreate has already set that layout.
        recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, BASE_SPAN_COUNT));
        recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    private final class SectionAdapter extends RecyclerView.Adapter<SectionHolder> {

        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_tile, parent, false);
            return new SectionHolder((TextView) tile);
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            // The tile shows the section's label from the manifest.
            PackageManager packageManager = getPackageManager();
            // Builds the name the same way MenuHandler does: the package name, a dot, then the
            // relative class name.
            ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
            try {
                holder.title.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // An entry the package manager does not know still gets a tile, titled with its
                // raw class name.
                holder.title.setText(classNames[position]);
            }
        }
    }

    private final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title;

        SectionHolder(TextView title) {
            super(title);
            this.title = title;
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder that is being removed or rebound reports NO_POSITION, and a tap on it opens
            // nothing.
            if (position != RecyclerView.NO_POSITION) {
                MenuHandler.openSection(MivorioRecyclerActivity.this, position);
            }
        }
    }
}
