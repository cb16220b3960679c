package event.store;

import B2.K0;
import B2.d0_2;

import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase_Impl;

public final class EventDeleteAdapter extends K0 {
    public EventDeleteAdapter(MercuryEventDatabase_Impl mercuryEventDatabase_Impl) {
        super(mercuryEventDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // uuid is not unique in the schema, so every row with the bound uuid is removed, not just
        // one.
        return "DELETE FROM mercury_event where uuid=?";
    }

    public EventDeleteAdapter(d0_2 database) {
        super(database);
    }
}
