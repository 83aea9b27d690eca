/*
 * Marker type with no data that selects the lecture-hall row in the list.
 */
package com.kw13.patient.view.fragment.index.home;

public class DoctorLectureHall {
}
