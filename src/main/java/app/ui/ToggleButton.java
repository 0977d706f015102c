package app.ui;

import ui.BaseGameScreen;

public class ToggleButton extends q2.a_2
{
	private ToggleStyle style;
	private boolean checked;

	private float progress;
	private final q2.e_2 image = new q2.e_2();
	
	private ToggleButton(ToggleStyle style)
	{
		super(style);
		image.x0(s2.x_2.b);
		S0(image);
		z1(style);
		i0(f(), c());
		image.d0(image.f() / 2, image.c() / 2);
		l(new r2.d_2() {
			@Override
			public void l(p2.f_2 event, float x, float y)
			{
				toggle();
			}
		});
	}

	/** Creates a new toggle button from the given off and on image files. */
	public static ToggleButton create(String upFilename, String downFilename)
	{
		e2.m_2 upTexture = new e2.m_2(upFilename);
		upTexture.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
		r2.j_2 upDrawable = new r2.j_2(new f2.h_2(upTexture));

		e2.m_2 downTexture = new e2.m_2(downFilename);
		downTexture.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
		r2.j_2 downDrawable = new r2.j_2(new f2.h_2(downTexture));

		return new ToggleButton(new ToggleStyle(upDrawable, downDrawable));
	}

	private void updateImage()
	{
		// The image follows v1(), not checked. It is refreshed before every draw.
		image.w0(v1() ? style.onImage : style.offImage);
		Q0();
	}

	/** Toggle the state of this button. */
	public void toggle()
	{
		BaseGameScreen.playSound2("button_click.wav");
		// Only the flag flips here. k turns it into the animated progress.
		checked = !checked;
	}

	@Override
	public void k(float delta)
	{
		super.k(delta);
		if (checked)
		{
			if (progress < 0.2f)
			{
				progress = Math.min(progress + delta, 0.2f);
				// This maps progress from 0 to 0.2 onto 0 to 90, so 0.1 gives 45.
				image.h0(progress * 90 / 0.2f);
			}
		}
		else
		{
			if (progress > 0)
			{
				progress = Math.max(progress - delta, 0);
				image.h0(progress * 90 / 0.2f);
			}
		}
	}

	@Override
	public void r(f2.b_2 batch, float parentAlpha)
	{
		updateImage();
		super.r(batch, parentAlpha);
	}

	@Override
	public void z1(q2.a_2.b_2 style)
	{
		if (!(style instanceof ToggleStyle)) throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		super.z1(style);
		this.style = (ToggleStyle)style;
		// image is still null for any call made during the superclass constructor, before this
		// class's fields are initialized.
		if (image != null) updateImage();
	}

	/** Style for a button with an image. */
	static protected class ToggleStyle extends q2.a_2.b_2
	{
		r2.e_2 onImage, offImage;

		/**
		 * The off image comes first, so create's up file is the off image and its down file is the
		 * on image.
		 */
		ToggleStyle(r2.e_2 offImage, r2.e_2 onImage)
		{
			super(null, null, null);
			this.offImage = offImage;
			this.onImage = onImage;
		}
	}
}
