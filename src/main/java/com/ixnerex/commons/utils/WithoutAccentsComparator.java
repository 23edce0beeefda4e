/*
 * Orders objects by comparing their toString text after Sanitizer.plainString has processed each
 * one. A null argument throws from toString.
 */
package com.ixnerex.commons.utils;

import java.util.Comparator;

/**
 * Compara sin acentos.
 *
 */
public class WithoutAccentsComparator implements Comparator<Object>{

  @Override
  public int compare(Object object1, Object object2) {
    String value1 = object1.toString();
    String value2 = object2.toString();
    return Sanitizer.plainString(value1).compareTo(Sanitizer.plainString(value2));
  }
  
}
