/*
 * An immutable int key and value pair with value-based equality.
 */
package org.zj2.lite.common.data;

import lombok.Value;

@Value
public class IntKeyValue<V> {
    int key;
    V value;
}
