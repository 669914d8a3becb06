package Files;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A FlowLayout whose preferred and minimum sizes are those of its rows wrapped to the parent's
 * width, so a container that holds it grows in height instead of running off to the right.
 */
public class WrapLayout extends FlowLayout
{
  public WrapLayout(int align, int hgap, int vgap)
  {
    super(align, hgap, vgap);
  }

  @Override
  public Dimension preferredLayoutSize(Container target)
  {
    return wrappedSize(target, true);
  }

  @Override
  public Dimension minimumLayoutSize(Container target)
  {
    return wrappedSize(target, false);
  }

  private Dimension wrappedSize(Container target, boolean preferred)
  {
    synchronized (target.getTreeLock())
    {
      // The width available is that of the nearest ancestor that has been laid out
      int available = Integer.MAX_VALUE;
      for (Container c = target.getParent(); c != null; c = c.getParent())
      {
        if (c.getWidth() > 0)
        {
          Insets insets = c.getInsets();
          available = c.getWidth() - insets.left - insets.right;
          break;
        }
      }
      Insets insets = target.getInsets();
      int maxRowWidth = available - insets.left - insets.right - 2 * getHgap();

      int width = 0;
      int height = 0;
      int rowWidth = 0;
      int rowHeight = 0;
      for (Component component : target.getComponents())
      {
        if (!component.isVisible())
        {
          continue;
        }
        Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
        if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxRowWidth)
        {
          width = Math.max(width, rowWidth);
          height += rowHeight + getVgap();
          rowWidth = 0;
          rowHeight = 0;
        }
        rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
        rowHeight = Math.max(rowHeight, d.height);
      }
      width = Math.max(width, rowWidth);
      height += rowHeight;
      return new Dimension(width + insets.left + insets.right + 2 * getHgap(),
          height + insets.top + insets.bottom + 2 * getVgap());
    }
  }
}
