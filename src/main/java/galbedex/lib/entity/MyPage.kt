/*
 * A page of results; Api's paged queries fill only its records list.
 */
package galbedex.lib.entity

class MyPage<T> {
    var records: List<T>? = null
}
