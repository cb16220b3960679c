package fr.synonia.nrj.decorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Section headers over a list: an item that starts a section (SectionCallback.isSection) gets a
 * header of headerOffset pixels above it with the section's title; with sticky headers the current
 * section's title stays at the top while its items scroll. The first title is shown before the
 * list has laid out any item.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    private final CharSequence firstTitle;
    private TextView headerView;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, @NonNull SectionCallback sectionCallback, CharSequence firstTitle) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
        this.firstTitle = firstTitle;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = new TextView(parent.getContext());
            headerView.setTextColor(Color.WHITE);
            headerView.setPadding(headerOffset / 2, 0, 0, 0);
            headerView.setGravity(android.view.Gravity.CENTER_VERTICAL);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerOffset));
            fixLayoutSize(headerView, parent);
        }

        CharSequence previousHeader = "";
        if (parent.getChildCount() == 0) {
            headerView.setText(firstTitle);
            drawHeader(c, 0);
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            CharSequence title = sectionCallback.getSectionHeader(position);
            headerView.setText(title);
            if (!previousHeader.equals(title) || sectionCallback.isSection(position)) {
                int top = sticky ? Math.max(0, child.getTop() - headerOffset) : child.getTop() - headerOffset;
                drawHeader(c, top);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(Canvas c, int top) {
        c.save();
        c.translate(0, top);
        headerView.draw(c);
        c.restore();
    }

    private void fixLayoutSize(View view, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
