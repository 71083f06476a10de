package com.dravivik.util.beans;

import java.util.EventListener;

/**
 * Event listener in order to be notified of clipboard content updates.
 * @see ClipboardManager
 */
public interface ClipboardListener extends EventListener
	{
	/**
	 * Receives the manager that changed, so one listener can serve several managers.
	 */
	public void clipboardChanged(ClipboardManager clip);
	}
