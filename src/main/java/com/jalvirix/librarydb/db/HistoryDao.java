/*
 * Abstract base type that declares no members; NoOpProbeDao extends it.
 */
package com.jalvirix.librarydb.db;

public abstract class HistoryDao {
}
