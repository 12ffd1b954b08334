/*
 * Keeps job nodes in a circular list whose head is this object, and acts as an active state whose
 * list is itself. In debug mode, toString prints the JobNode entries in list order.
 */
package unnamed

/**
 * Активное состояние со списком узлов [JobNode]
 */
class ActiveList : ListHead(), ActiveState {
   override val isActive: Boolean
      get() = true

   override val list: ActiveList
      get() = this

   fun formatList(state: String): String {
      val sb = StringBuilder()
      sb.append("List{").append(state).append("}").append('[')
      var first = true

      var node = next as ListNode
      // The list is circular, so the walk stops when it reaches the head again. An empty list
      // prints as List{Active}[].
      while (node != this) {
         if (node is JobNode) {
            if (first) first = false else sb.append(", ")
            sb.append(node)
         }
         node = node.nextNode
      }

      sb.append("]")
      return sb.toString()
   }

   override fun toString(): String {
      return if (DebugFlags.enabled) {
         formatList("Active")
      } else {
         super.toString()
      }
   }
}
