/*
 * Holds one vocabulary entry of a root page and passes it between components as a Parcelable. Only
 * word, vocabId and isAdded go through the primary constructor, and only they decide equality,
 * hash and toString. The other fields are filled after construction, either by
 * RootVocabularyInfoBuilder, which rejects a null word or vocabId, or by the Parcel constructor,
 * which must read values in exactly the order writeToParcel writes them.
 */
package com.solvilix.biz.reading.root

import android.os.Parcel
import android.os.Parcelable

class RootVocabularyInfo(
    val word: CharSequence?,
    val vocabId: String?,
    var isAdded: Boolean
) : Parcelable {
    /**
     * 单词的序号
     */
    var sortCount = 0
    var imageUrl: String? = null
    var audioBizName: String? = null
    var explanation: String? = null
    var audioUrl: String? = null
    var sourceUrl: String? = null
    var exampleSentence: String? = null
    var translation: String? = null
    var usage: String? = null
    var relatedWords: List<String>? = null

    /**
     * Reads in the same order writeToParcel writes: word, vocabId, the added byte, then sortCount
     * through audioBizName. Adding or moving a field on one side only shifts every later value
     * into the wrong property. word comes back as a plain String, because it is written with
     * toString(), which drops any spans.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
        sortCount = parcel.readInt()
        imageUrl = parcel.readString()
        audioUrl = parcel.readString()
        exampleSentence = parcel.readString()
        translation = parcel.readString()
        usage = parcel.readString()
        sourceUrl = parcel.readString()
        explanation = parcel.readString()
        relatedWords = parcel.createStringArrayList()
        audioBizName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word?.toString())
        parcel.writeString(vocabId)
        parcel.writeByte(if (isAdded) 1 else 0)
        parcel.writeInt(sortCount)
        parcel.writeString(imageUrl)
        parcel.writeString(audioUrl)
        parcel.writeString(exampleSentence)
        parcel.writeString(translation)
        parcel.writeString(usage)
        parcel.writeString(sourceUrl)
        parcel.writeString(explanation)
        // writeStringList writes a null list as a marker that createStringArrayList turns back
        // into null, so null and empty lists stay distinct after a round trip.
        parcel.writeStringList(relatedWords)
        parcel.writeString(audioBizName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only word, vocabId and isAdded, so two entries that differ just in URLs, texts or
     * sortCount are equal. word is compared with CharSequence equals, so a String and another
     * CharSequence type with the same text need not match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootVocabularyInfo) return false
        if (word != other.word) return false
        if (vocabId != other.vocabId) return false
        return isAdded == other.isAdded
    }

    /**
     * Kotlin's hashCode on a null word or vocabId gives 0, so a null does not throw here. Because
     * isAdded is mutable and hashed, changing it while the object is an element of a HashSet or a
     * HashMap key leaves it under its old hash.
     */
    override fun hashCode(): Int {
        var result = word.hashCode()
        result = 31 * result + vocabId.hashCode()
        result = 31 * result + (if (isAdded) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RootVocabularyInfo(word=$word, vocabId=$vocabId, isAdded=$isAdded)"
    }

    /**
     * Takes fields in any order and creates the entry in build. added defaults to false, sortCount
     * to 0 and the other optional fields to null.
     */
    class RootVocabularyInfoBuilder {
        private var word: CharSequence? = null
        private var vocabId: String? = null
        private var added = false
        private var sourceUrl: String? = null
        private var explanation: String? = null
        private var relatedWords: List<String>? = null
        private var sortCount = 0
        private var imageUrl: String? = null
        private var audioUrl: String? = null
        private var exampleSentence: String? = null
        private var translation: String? = null
        private var usage: String? = null
        private var audioBizName: String? = null

        fun word(word: CharSequence?): RootVocabularyInfoBuilder {
            this.word = word
            return this
        }

        fun vocabId(vocabId: String): RootVocabularyInfoBuilder {
            this.vocabId = vocabId
            return this
        }

        fun added(added: Boolean): RootVocabularyInfoBuilder {
            this.added = added
            return this
        }

        fun sourceUrl(sourceUrl: String?): RootVocabularyInfoBuilder {
            this.sourceUrl = sourceUrl
            return this
        }

        fun explanation(explanation: String?): RootVocabularyInfoBuilder {
            this.explanation = explanation
            return this
        }

        fun relatedWords(relatedWords: List<String>?): RootVocabularyInfoBuilder {
            this.relatedWords = relatedWords
            return this
        }

        fun sortCount(sortCount: Int): RootVocabularyInfoBuilder {
            this.sortCount = sortCount
            return this
        }

        fun imageUrl(imageUrl: String?): RootVocabularyInfoBuilder {
            this.imageUrl = imageUrl
            return this
        }

        fun audioUrl(audioUrl: String?): RootVocabularyInfoBuilder {
            this.audioUrl = audioUrl
            return this
        }

        fun exampleSentence(exampleSentence: String?): RootVocabularyInfoBuilder {
            this.exampleSentence = exampleSentence
            return this
        }

        fun translation(translation: String?): RootVocabularyInfoBuilder {
            this.translation = translation
            return this
        }

        fun usage(usage: String?): RootVocabularyInfoBuilder {
            this.usage = usage
            return this
        }

        fun audioBizName(audioBizName: String): RootVocabularyInfoBuilder {
            this.audioBizName = audioBizName
            return this
        }

        /**
         * Local copies let the null check smart-cast the mutable properties. A null word or
         * vocabId throws a plain Throwable, which a catch of Exception does not intercept. The
         * optional fields are copied over as set, nulls included.
         */
        fun build(): RootVocabularyInfo {
            val thisWord = word
            val thisVocabId = vocabId
            if (thisWord == null || thisVocabId == null) {
                throw Throwable("word or vocabId cannot empty!")
            } else {
                val info = RootVocabularyInfo(thisWord, thisVocabId, added)
                info.sourceUrl = sourceUrl
                info.explanation = explanation
                info.relatedWords = relatedWords
                info.sortCount = sortCount
                info.imageUrl = imageUrl
                info.audioUrl = audioUrl
                info.exampleSentence = exampleSentence
                info.translation = translation
                info.usage = usage
                info.audioBizName = audioBizName
                return info
            }
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<RootVocabularyInfo> {
        override fun createFromParcel(parcel: Parcel): RootVocabularyInfo {
            return RootVocabularyInfo(parcel)
        }

        override fun newArray(size: Int): Array<RootVocabularyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
