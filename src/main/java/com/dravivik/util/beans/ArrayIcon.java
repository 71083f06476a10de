/*
 * Icon that takes its size from a component icon and paints it. Over it, black bracket marks go in
 * the lower right quarter.
 */
package com.dravivik.util.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Paints the icon of an array's component type, marked with brackets at its right edge.
 */
public class ArrayIcon implements Icon {
    private Icon componentIcon;

    public ArrayIcon(Icon componentIcon) {
        this.componentIcon = componentIcon;
    }

    public int getIconWidth() {
        return componentIcon.getIconWidth();
    }

    public int getIconHeight() {
        return componentIcon.getIconHeight();
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        componentIcon.paintIcon(c, g, x, y);
        int w = getIconWidth();
        int h = getIconHeight();
        g.setColor(Color.BLACK);
        // "[]" drawn in the lower right quarter
        int left = x + w / 2;
        // For a 16 by 16 icon at 0,0: left 8, right 15, top 8, bottom 15.
        int right = x + w - 1;
        int top = y + h / 2;
        int bottom = y + h - 1;
        // Left bracket: a vertical stroke with two-pixel ticks pointing right at top and bottom.
        g.drawLine(left, top, left, bottom);
        g.drawLine(left, top, left + 1, top);
        g.drawLine(left, bottom, left + 1, bottom);
        // Right bracket, the mirror image, with its ticks pointing left.
        g.drawLine(right, top, right, bottom);
        g.drawLine(right - 1, top, right, top);
        g.drawLine(right - 1, bottom, right, bottom);
    }
}
