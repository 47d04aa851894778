/*
 * Lets AutowireProcessor read the components of whatever object it wires.
 */
package com.elrinia.android.commons.ui.components;

import java.util.List;

public interface ComponentsSupplier
{
    public List<ActivityComponent> getComponents();
}
