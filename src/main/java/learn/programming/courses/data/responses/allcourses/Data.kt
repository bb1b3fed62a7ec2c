/*
 * Holds one course record; only progress and lecture are mutable, defaulting to null until
 * assigned.
 */
package learn.programming.courses.data.responses.allcourses

data class Data(
    val _id: String,
    val authorName: List<Any>,
    val batch: Batch,
    val semester: Semester,
    val slug: String,
    val thumbnail:String,
    val title:String,
    var progress: Int?=null,
    var lecture:Int?=null
)
