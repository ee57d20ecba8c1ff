package com.jalvirix.librarydb.db;

import androidx.room.i_2;

import q3.d_2;

import t8.l_2;

public final class VolumeInsertAdapter extends i_2 {
    VolumeInsertAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (VolumeEntity) entity);
    }

    @Override
    protected String b() {
        // Plain INSERT: a conflicting row aborts the statement instead of being replaced.
        // Parameter positions follow the column list.
        return "INSERT INTO `volume` (`id`,`label`,`removable`,`state`,`last_seen_at`,`ms_version`,`ms_generation`) VALUES (?,?,?,?,?,?,?)";
    }

    protected void bind(d_2 statement, VolumeEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H(1, entity.getId());
        // label, ms_version and ms_generation are the nullable columns.
        String label = entity.getLabel();
        if (label == null) {
            statement.d(2);
        } else {
            statement.H(2, label);
        }
        // SQLite has no boolean type, so removable is stored as 1 or 0.
        statement.c(3, entity.getRemovable() ? 1L : 0L);
        statement.H(4, entity.getState());
        statement.c(5, entity.getLastSeenAt());
        String msVersion = entity.getMsVersion();
        if (msVersion == null) {
            statement.d(6);
        } else {
            statement.H(6, msVersion);
        }
        Long msGeneration = entity.getMsGeneration();
        if (msGeneration == null) {
            statement.d(7);
        } else {
            statement.c(7, msGeneration.longValue());
        }
    }
}
