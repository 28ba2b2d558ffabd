package galbedex.lib.entity

/**
 * A permission shown in PermissionFragment with its title and what it is used for.
 */
class PermissionItem(val permission: String, val title: String, val desc: String)
