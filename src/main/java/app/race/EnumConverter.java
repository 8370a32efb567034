/*
 * Converts integer codes from race data into enum values for discipline, country, race type,
 * result ordering, tracking mode and participation type, and turns a race-type filter back into
 * its code. Every int-to-enum method falls back to a default value for unlisted codes, so
 * unexpected numbers never throw there.
 */
package app.race;

import types.Country;
import types.Discipline;
import types.EventFilter;
import types.ParticipationType;
import types.ResultOrdering;
import types.TrackingMode;

public abstract class EnumConverter {

    /**
     * Each filter uses the code that toRaceType reads back. Other becomes 100, which toRaceType
     * also turns into Other.
     */
    public static int toTypeCode(EventFilter eventFilter) {
        // A null filter makes this switch throw NullPointerException, since switching on an enum
        // dereferences it.
        switch (eventFilter) {
            case Run:
                return 1;
            case AllBike:
                return 11;
            case Bike:
                return 12;
            case MTB:
                return 13;
            case Tri:
                return 21;
            case Any:
                return 0;
            default:
                return 100;
        }
    }

    /**
     * Codes 1 to 6 map to the six disciplines; 0, negatives and anything above 6 give None.
     */
    public static Discipline toDiscipline(int 
            disciplineCode) {
        switch (disciplineCode) {
            case 1:
                return Discipline.Run;
            case 2:
                return Discipline.Cycle;
            case 3:
                return Discipline.MTB;
            case 4:
                return Discipline.Swim;
            case 5:
                return Discipline.T1;
            case 6:
                return Discipline.T2;
            default:
                return Discipline.None;
        }
    }

    /**
     * Codes 1 to 5 pick a country; every other code, 0 included, gives Other.
     */
    public static Country toCountry(int countryCode) {
        switch (countryCode) {
            case 1:
                return Country.Denmark;
            case 2:
                return Country.Sweden;
            case 3:
                return Country.Norway;
            case 4:
                return Country.England;
            case 5:
                return Country.Germany;
            default:
                return Country.Other;
        }
    }

    /**
     * Example: 13 gives MTB, while an unlisted code such as 2 or 14 gives Other.
     */
    public static EventFilter toRaceType(int typeCode) {
        switch (typeCode) {
            case 0:
                return EventFilter.Any;
            case 1:
                return EventFilter.Run;
            case 11:
                return EventFilter.AllBike;
            case 12:
                return EventFilter.Bike;
            case 13:
                return EventFilter.MTB;
            case 21:
                return EventFilter.Tri;
            default:
                return EventFilter.Other;
        }
    }

    /**
     * The codes are sparse, grouped at 0 to 4, 10 to 13, 21 and 50 to 51; any code in a gap, such
     * as 5 or 20, gives Undefined.
     */
    public static ResultOrdering toResultOrdering(int ordering) {
        switch (ordering) {
            case 0:
                return ResultOrdering.NettoOrdering;
            case 1:
                return ResultOrdering.BruttoOrdering;
            case 2:
                return ResultOrdering.ByRaceNumber;
            case 3:
                return ResultOrdering.ByRunnerName;
            case 4:
                return ResultOrdering.ByRunnerLastName;
            case 10:
                return ResultOrdering.OnlyNetto;
            case 11:
                return ResultOrdering.OnlyBrutto;
            case 12:
                return ResultOrdering.OnlyNettoOnFront;
            case 13:
                return ResultOrdering.OnlyBruttoOnFront;
            case 21:
                return ResultOrdering.LapsOrdering;
            case 50:
                return ResultOrdering.Points;
            case 51:
                return ResultOrdering.DDKPoints;
            default:
                return ResultOrdering.Undefined;
        }
    }

    /**
     * Only 1 turns tracking on; 0 and every other value give NoTracking.
     */
    public static TrackingMode toTrackingMode(int mode) {
        switch (mode) {
            case 0:
                return TrackingMode.NoTracking;
            case 1:
                return TrackingMode.Tracking;
            default:
                return TrackingMode.NoTracking;
        }
    }

    /**
     * Only 1 gives Team; 0 and every other value give Individuel.
     */
    public static ParticipationType toParticipationType(int typeCode) {
        switch (typeCode) {
            case 0:
                return ParticipationType.Individuel;
            case 1:
                return ParticipationType.Team;
            default:
                return ParticipationType.Individuel;
        }
    }

}
