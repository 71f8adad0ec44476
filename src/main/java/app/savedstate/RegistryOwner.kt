package app.savedstate

/**
 * Marks the owner stored on a view tree by [setRegistryOwner]; nothing calls a member of it.
 */
interface RegistryOwner
