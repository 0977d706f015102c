package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

/** Allows a vertical expansion and contraction of its items over time. */
public class ExpandableGroup extends q2.o_2
{
	private boolean expanded;
	private float progress;

	@Override
	public void Q0()
	{
		final float w = f();
		final float h = c();
		final float x = w / 2;
		final float minH = b();
		final float maxH = j();
		i0(w, h);

		SnapshotArray<Actor> children = D0();
		final int childCount = children.size;
		if (childCount > 1)
		{
			final float y = minH / 2;
			// progress runs from 0 to 0.2, so ph goes from minH to maxH. For example, minH 40,
			// maxH 130 and progress 0.1 give 85.
			final float ph = (maxH - minH) * progress / 0.2f + minH;
			// The extra height is split across childCount - 1 gaps. The check above keeps this
			// from dividing by zero. For example, 4 children with ph 85 and minH 40 give a gap of
			// 15.
			final float gap = (ph - minH) / (childCount - 1);
			float dx = y;
			// The last child is placed first, at minH / 2, and each earlier item is placed one gap
			// lower.
			for (int i = childCount - 1; i >= 0; --i)
			{
				Actor a = children.get(i);
				if (a instanceof Layout)
				{
					a.setPosition(x, dx, 1);
					dx -= gap;
				}
			}
		}
	}

	/** Sets the expanded state of this group. */
	public void setExpanded(boolean expanded)
	{
		// Layout is only redone on a real change. k then moves progress toward the new state.
		if (this.expanded != expanded)
		{
			this.expanded = expanded;
			Q0();
		}
	}

	/** Adds a button to this group: PyramidLevel names addActor so. */
	public void addButton(Actor button)
	{
		s0(button);
	}

	/** Lays out the buttons: PyramidLevel names layout so. */
	public void layoutButtons()
	{
		Q0();
	}

	/** Returns true, if this group is expanded. */
	public boolean isExpanded()
	{
		return expanded;
	}

	/** Height of the tallest item. */
	@Override
	public float b()
	{
		SnapshotArray<Actor> children = D0();
		final int childCount = children.size;
		float h = 0;
		if (childCount > 0)
			for (int i = 0; i < childCount; ++i)
			{
				Actor a = children.get(i);
				if (a instanceof Layout) h = Math.max(h, ((Layout)a).getPrefHeight());
			}
		return h;
	}

	@Override
	public float c()
	{
		return b();
	}

	/** Width of the widest item. */
	@Override
	public float f()
	{
		SnapshotArray<Actor> children = D0();
		final int childCount = children.size;
		float w = 0;
		if (childCount > 0)
			for (int i = 0; i < childCount; ++i)
			{
				Actor a = children.get(i);
				if (a instanceof Layout) w = Math.max(w, ((Layout)a).getPrefWidth());
			}
		return w;
	}

	/** Sum of all item heights with a gap of 10 between items. */
	@Override
	public float j()
	{
		SnapshotArray<Actor> children = D0();
		final int childCount = children.size;
		float h = 0;
		if (childCount > 0)
			for (int i = 0; i < childCount; ++i)
			{
				Actor a = children.get(i);
				if (a instanceof Layout)
				{
					h += ((Layout)a).getPrefHeight();
					// A gap of 10 is added before every item except the one at index 0. For
					// example, three items of 40 give 140.
					if (i != 0) h += 10;
				}
			}
		return h;
	}

	@Override
	public void k(float delta)
	{
		super.k(delta);
		// progress moves by delta toward 0.2 or 0, so a full change takes 0.2 in delta's units.
		if (expanded)
		{
			if (progress < 0.2f)
			{
				progress = Math.min(progress + delta, 0.2f);
				Q0();
			}
		}
		else
		{
			if (progress > 0)
			{
				progress = Math.max(progress - delta, 0);
				Q0();
			}
		}
	}
}
