/*
 * Self-reposting Runnable that spins a CircleLayout after a fling, with speed that decays each
 * frame. When the motion ends it reports the selected child once.
 */
package com.wellevio.view;

final class FlingAnimator implements Runnable
{

	public FlingAnimator(CircleLayout circlelayout, float f)
	{
		this(circlelayout, f, true);
	}

	public FlingAnimator(CircleLayout circlelayout, float f, boolean flag)
	{
		notifyOnEnd = true;
		layout = circlelayout;
		velocity = f;
		// Degrees between items, leaving out one child from the count, in integer division: 7
		// children → 360 / 6 = 60.
		angleStep = 360 / (-1 + circlelayout.getChildCount());
		notifyOnEnd = flag;
	}

	@Override
	public final void run()
	{
		if (Math.abs(velocity) > 5F && layout.isRotating)
		{
			// When snapping, stop once the rotation is slow and lines up with an item
			if (layout.snapToItem)
				if (Math.abs(velocity) < 200F && Math.abs(layout.angle - layout.baseAngle) % angleStep < 2.0F)
				{
					return;
				}
			// Each frame rotates by velocity/75 and divides velocity by 1.0666. Example: 600 → 8°
			// rotation, then about 562.5. This goes on until speed is 5 or less, rotation stops,
			// or snapping lines up with an item.
			layout.rotateBy(velocity / 75F);
			velocity = velocity / 1.0666F;
			layout.post(this);
			return;
		}
		// Reports once, then clears the flag so a later run does not notify again.
		if (notifyOnEnd)
		{
			notifyOnEnd = false;
			CircleLayout.notifyItemSelected(layout, (CircleImageViewMenu)layout.getChildAt(layout.selectedIndex));
		}
	}

	float angleStep;
	final CircleLayout layout;
	boolean notifyOnEnd;
	private float velocity;
}
