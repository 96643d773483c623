package app.ixdetec

/** The view model names the unlocked repository's file system by its role: source of a session, an ixdetec file system. */
typealias IxdetecSource = IxdetecRepo

typealias IxdetecFileSystem = IxdetecRepo
