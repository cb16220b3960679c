/*
 * Turns a VastAdData2 element tree back into an XML string, which is returned as the message. The
 * tree is written recursively with Android's XmlSerializer into a StringWriter after a UTF-8
 * document header.
 */
package com.bitmovin.player.core.ima

import android.util.Xml
import org.xmlpull.v1.XmlSerializer
import xmlmodel.VastAdData2
import java.io.StringWriter

internal class XmlElementWriter : ErrorMessageMapper {
    override fun toMessage(xmlElement: VastAdData2): String {
        return serializeToString(xmlElement)
    }

    private fun XmlSerializer.writeElement(element: VastAdData2) {
        startTag(null, element.tagName)
        element.attributes.forEach { xmlAttribute ->
            attribute(null, xmlAttribute.name, xmlAttribute.value)
        }
        // Empty text is skipped, so no empty text node is written into the element.
        if (element.text.isNotEmpty()) {
            text(element.text)
        }
        // Children are written depth first between the parent's start and end tags, which keeps
        // the tree's nesting.
        element.children.forEach { child ->
            writeElement(child)
        }
        endTag(null, element.tagName)
    }

    private fun serializeToString(element: VastAdData2): String {
        return StringWriter().use { writer ->
            val serializer = Xml.newSerializer()
            serializer.setOutput(writer)
            serializer.startDocument("UTF-8", null)
            serializer.writeElement(element)
            serializer.endDocument()
            writer.toString()
        }
    }
}
