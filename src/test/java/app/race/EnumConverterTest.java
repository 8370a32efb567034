/*
 * Pins the numeric codes each converter maps to its enum, in both directions for event filters.
 * The codes are sparse: filters use 0, 1, 11, 12, 13, 21 and 100 for Other, and orderings jump
 * from 4 to 10, from 13 to 21 and from 21 to 50, so a new value can't be placed by position alone.
 */
package app.race;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import types.Country;
import types.Discipline;
import types.EventFilter;
import types.ParticipationType;
import types.ResultOrdering;
import types.TrackingMode;

public class EnumConverterTest {

	@Test
	public void typeCodesGoBothWaysAndTheRestIsOther() {
		// Paired by index with the filters on the next line.
		int[] codes = {0, 1, 11, 12, 13, 21};
		EventFilter[] filters = {EventFilter.Any, EventFilter.Run, EventFilter.AllBike, EventFilter.Bike, EventFilter.MTB, EventFilter.Tri};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(filters[i], EnumConverter.toRaceType(codes[i]));
			assertEquals(codes[i], EnumConverter.toTypeCode(filters[i]));
		}
		// 7 isn't a listed code and converts to Other, while Other converts back to 100, so this
		// round trip doesn't hold.
		assertEquals(EventFilter.Other, EnumConverter.toRaceType(7));
		assertEquals(100, EnumConverter.toTypeCode(EventFilter.Other));
	}

	@Test
	public void eachCodeAndItsDefault() {
		assertEquals(Discipline.Run, EnumConverter.toDiscipline(1));
		assertEquals(Discipline.Cycle, EnumConverter.toDiscipline(2));
		assertEquals(Discipline.MTB, EnumConverter.toDiscipline(3));
		assertEquals(Discipline.Swim, EnumConverter.toDiscipline(4));
		assertEquals(Discipline.T1, EnumConverter.toDiscipline(5));
		assertEquals(Discipline.T2, EnumConverter.toDiscipline(6));
		assertEquals(Discipline.None, EnumConverter.toDiscipline(0));

		// The index is the code: 1 to 5 are the named countries, while 0 and 6 both give Other.
		Country[] countries = {Country.Other, Country.Denmark, Country.Sweden, Country.Norway, Country.England, Country.Germany, Country.Other};
		for (int code = 0; code < countries.length; code++) {
			assertEquals(countries[code], EnumConverter.toCountry(code));
		}

		// 5 sits between known codes yet maps to Undefined, the last expected entry.
		int[] orderings = {0, 1, 2, 3, 4, 10, 11, 12, 13, 21, 50, 51, 5};
		ResultOrdering[] expected = {ResultOrdering.NettoOrdering, ResultOrdering.BruttoOrdering, ResultOrdering.ByRaceNumber,
				ResultOrdering.ByRunnerName, ResultOrdering.ByRunnerLastName, ResultOrdering.OnlyNetto, ResultOrdering.OnlyBrutto,
				ResultOrdering.OnlyNettoOnFront, ResultOrdering.OnlyBruttoOnFront, ResultOrdering.LapsOrdering, ResultOrdering.Points,
				ResultOrdering.DDKPoints, ResultOrdering.Undefined};
		for (int i = 0; i < orderings.length; i++) {
			assertEquals(expected[i], EnumConverter.toResultOrdering(orderings[i]));
		}

		assertEquals(TrackingMode.Tracking, EnumConverter.toTrackingMode(1));
		assertEquals(TrackingMode.NoTracking, EnumConverter.toTrackingMode(0));
		// 2 matches neither code and gives NoTracking, like 0.
		assertEquals(TrackingMode.NoTracking, EnumConverter.toTrackingMode(2));
		assertEquals(ParticipationType.Team, EnumConverter.toParticipationType(1));
		assertEquals(ParticipationType.Individuel, EnumConverter.toParticipationType(0));
		// 2 gives Individuel, like 0.
		assertEquals(ParticipationType.Individuel, EnumConverter.toParticipationType(2));
	}
}
