/*
 * Copies bean properties by name between objects of possibly different classes, using java.beans
 * introspection to find a getter on the source and a setter on the target.
 */
package dev.beans;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * Bean helpers.
 */
public class BeanTools
{
  /**
   * Copies the named properties that the source can read and the target can write.
   */
  public static void beanCopy(Object from, Object to, String[] properties)
  {
    try
    {
      PropertyDescriptor[] source = Introspector.getBeanInfo(from.getClass()).getPropertyDescriptors();
      BeanInfo target = Introspector.getBeanInfo(to.getClass());
      for (String name : properties)
      {
        Method read = findMethod(source, name, true);
        Method write = findMethod(target.getPropertyDescriptors(), name, false);
        // Copies only when the getter's type fits the setter's parameter after boxing, for example
        // int into Integer; names that are missing, read-only or of a mismatched type are skipped
        // silently.
        if (read != null && write != null
            && wrap(write.getParameterTypes()[0]).isAssignableFrom(wrap(read.getReturnType())))
        {
          write.invoke(to, read.invoke(from));
        }
      }
    }
    catch (Exception e)
    {
      // Any introspection or invocation failure, including an exception thrown by a setter, comes
      // out as an IllegalArgumentException.
      throw new IllegalArgumentException(e);
    }
  }

  private static Method findMethod(PropertyDescriptor[] descriptors, String name, boolean read)
  {
    for (PropertyDescriptor descriptor : descriptors)
    {
      if (descriptor.getName().equals(name))
      {
        // Returns the accessor of the first descriptor with that name, which may be null when the
        // property lacks that accessor.
        return read ? descriptor.getReadMethod() : descriptor.getWriteMethod();
      }
    }
    return null;
  }

  private static Class wrap(Class type)
  {
    // Boxes a primitive type by reading the default element of a one-element array; for example,
    // int gives Integer.class.
    return type.isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
  }
}
