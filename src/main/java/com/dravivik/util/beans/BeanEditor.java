/*
 * Contract for an editor that holds one bean, that bean's bean context, and a BeansToolkit.
 */
package com.dravivik.util.beans;

import com.dravivik.util.BeansToolkit;

import java.beans.beancontext.BeanContext;

public interface BeanEditor{
	public Object getBean();
	public BeanContext getBeanContextOfBean();
	public void setBean(Object newBean);
	public void setBeanContextOfBean(BeanContext newBeanContextOfBean);
	public void setBeansToolkit(BeansToolkit newBeansToolkit);
}
