/*
 * Copies a remote department's id and name into a read-only item when constructed.
 */
package l.j.a.u.a.department

import com.synevik.library.repository.models.remote.departments.NDepartment

internal class DepartmentItem(department: NDepartment) {
    val id = department.id
    val name = department.name
}
